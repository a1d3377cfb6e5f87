package com.rensatix.android.global.accordion;

/**
 * Gives the body that a click on a group's header opens: that group's body, or the empty body
 * when the group's body is open already, so that a second click closes it.
 */
class ExpandHelper implements ExpandableCounter {

    final AccordionView owner;

    ExpandHelper(AccordionView owner) {
        this.owner = owner;
    }

    @Override
    public int getSectionCount() {
        return owner.bodies.size();
    }

    @Override
    public int getItemCount(int sectionIndex) {
        if (owner.bodies.get(sectionIndex) == owner.openHeader) {
            return -1;
        }
        return sectionIndex;
    }

}
