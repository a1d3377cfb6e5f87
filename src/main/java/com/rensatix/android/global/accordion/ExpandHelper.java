package com.rensatix.android.global.accordion;

/**
 * Declares no members or behavior.
 */
class ExpandHelper {
}
