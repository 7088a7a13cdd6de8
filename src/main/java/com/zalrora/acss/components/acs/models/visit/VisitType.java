/*
 * Ways a visit can be made, stored in visits by constant name.
 */
package com.zalrora.acss.components.acs.models.visit;

public enum VisitType {
    CARD,
    APP
}
