/*
 * Expects an empty list from DomainSelfTest.run, so any entry it returns fails.
 */
package org.obriria.obriria.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class DomainSelfTestTest {
    @Test
    void domainRulesHold() {
        assertEquals(List.of(), DomainSelfTest.run());
    }
}
