/*
 * A barrier for the constraint solver that settles on the outermost edge of its member widgets on
 * one side, chosen by s0 (0 left, 1 right, 2 top, 3 bottom). addToSolver first tries R(), which
 * places the barrier directly once every counted member is resolved on that axis; otherwise it
 * adds inequality and equality rows so the solver finds the position. v0 carries the resolved
 * state from R() into addToSolver and is cleared after use. t0 decides whether members whose
 * allowedInBarrier() is false count, and u0 is an offset added to the position.
 */
package r;

import androidx.constraintlayout.solver.ArrayRow;
import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.SolverVariable;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.HelperWidget;

/**
 * Utility class handling Barriers
 */
public class a_2 extends HelperWidget {
    /**
     * Barrier side, also used as an index into mListAnchors. Values outside 0 to 3 make
     * addToSolver return right after creating the anchor variables.
     */
    public int s0 = 0;
    /**
     * When false, members whose allowedInBarrier() returns false are skipped in R() and in
     * addToSolver's loops; toString still lists them.
     */
    public boolean t0 = true;
    /**
     * Offset added to the position found in R() and to every row built in addToSolver.
     */
    public int u0 = 0;
    /**
     * Set by a successful R() and cleared by addToSolver once it has pinned the edges, so a
     * placement is used for one solver pass.
     */
    public boolean v0 = false;

    /**
     * Returns whether the barrier has been resolved
     *
     * @return the resolution state of the barrier
     */
    @Override
    public boolean isResolvedHorizontally() {
        return v0;
    }

    /**
     * Shares v0 with the horizontal check, so a resolved barrier reports both axes as resolved
     * whatever its side.
     */
    @Override
    public boolean isResolvedVertically() {
        return v0;
    }

    /**
     * Calculate the position of the barrier
     *
     * @return true if the position of the barrier has been calculated
     */
    public boolean R() {
        ConstraintAnchor.Type bottom = ConstraintAnchor.Type.BOTTOM;
        ConstraintAnchor.Type top = ConstraintAnchor.Type.TOP;
        ConstraintAnchor.Type opposite = ConstraintAnchor.Type.RIGHT;
        ConstraintAnchor.Type side = ConstraintAnchor.Type.LEFT;

        boolean barrier = true;
        // check to see if all the widgets we are attached to are set
        // which help us determine if the barrier can be calculated...
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (!t0 && !widget.allowedInBarrier()) {
                continue;
            }
            // Types 0 and 1 need horizontally resolved members and types 2 and 3 vertically
            // resolved ones. Any other type checks nothing, and a single unresolved member is
            // enough to fail.
            if (s0 == 0 || s0 == 1) {
                if (!widget.isResolvedHorizontally()) {
                    barrier = false;
                }
            } else if (s0 == 2 || s0 == 3) {
                if (!widget.isResolvedVertically()) {
                    barrier = false;
                }
            }
        }
        // if they are set, we then determine the position (ignoring the margin)
        if (barrier && mWidgetsCount > 0) {
            int position = 0;
            boolean flag = false;
            for (int i = 0; i < mWidgetsCount; i++) {
                ConstraintWidget widget = mWidgets[i];
                if (!t0 && !widget.allowedInBarrier()) {
                    continue;
                }
                // The first counted member seeds position so the min or max does not start from 0;
                // e.g. left edges 40, 12 and 25 give 12, where a start of 0 would give 0.
                if (!flag) {
                    if (s0 == 0) {
                        position = widget.getAnchor(side).getFinalValue();
                    } else if (s0 == 1) {
                        position = widget.getAnchor(opposite).getFinalValue();
                    } else if (s0 == 2) {
                        position = widget.getAnchor(top).getFinalValue();
                    } else if (s0 == 3) {
                        position = widget.getAnchor(bottom).getFinalValue();
                    }
                    flag = true;
                }
                if (s0 == 0) {
                    position = Math.min(position, widget.getAnchor(side).getFinalValue());
                } else if (s0 == 1) {
                    position = Math.max(position, widget.getAnchor(opposite).getFinalValue());
                } else if (s0 == 2) {
                    position = Math.min(position, widget.getAnchor(top).getFinalValue());
                } else if (s0 == 3) {
                    position = Math.max(position, widget.getAnchor(bottom).getFinalValue());
                }
            }
            // With u0 = 8 that example ends at 20. Both final edges get this one value, so the
            // barrier has zero size on its axis, and any type other than 0 or 1 takes the vertical
            // branch.
            position += u0;
            // finally, we set the location based on the type of the barrier...
            if (s0 == 0 || s0 == 1) {
                setFinalHorizontal(position, position);
            } else {
                setFinalVertical(position, position);
            }
            v0 = true;
            return true;
        }
        return false;
    }

    /**
     * return the orientation of the barrier: 0 for types 0 and 1, 1 for types 2 and 3.
     *
     * @return the barrier orientation, or -1 if undefined
     */
    public int S() {
        if (s0 == 0 || s0 == 1) {
            return 0;
        } else if (s0 == 2 || s0 == 3) {
            return 1;
        }
        return -1;
    }

    /**
     * Calculate the position of the barrier and add its constraints
     *
     * @param system the Solver used to solve constraints
     */
    @Override
    public void addToSolver(LinearSystem system, boolean optimize) {
        // Fill the anchor array
        mListAnchors[0] = mLeft;
        // This fill order gives index 0 left, 1 right, 2 top and 3 bottom, which lets s0 index
        // both this array and each member's mListAnchors.
        mListAnchors[2] = mTop;
        mListAnchors[1] = mRight;
        mListAnchors[3] = mBottom;

        // We re-apply our constraints
        for (int i = 0; i < mListAnchors.length; i++) {
            // Variables for all four anchors are created before the range check, so they exist
            // even when the type is unusable.
            system.createObjectVariable(mListAnchors[i]);
        }

        if (s0 < 0 || s0 >= 4) {
            return;
        }
        // The barrier's own anchor on its side; every row below constrains this variable.
        ConstraintAnchor anchor = mListAnchors[s0];
        if (!v0) {
            R();
        }
        if (v0) {
            // Clearing v0 makes the next pass go through R() again instead of reusing this
            // placement. Here both edges are pinned to mX or mY, and the return skips all
            // inequality rows.
            v0 = false;
            if (s0 == 0 || s0 == 1) {
                system.addEquality(mLeft.getSolverVariable(), mX);
                system.addEquality(mRight.getSolverVariable(), mX);
            } else if (s0 == 2 || s0 == 3) {
                system.addEquality(mTop.getSolverVariable(), mY);
                system.addEquality(mBottom.getSolverVariable(), mY);
            }
            return;
        }
        // Check whether a child has dimension behaviour 3 in our direction with both anchors connected
        boolean isWrapContent = false;
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (!t0 && !widget.allowedInBarrier()) {
                continue;
            }
            if ((s0 == 0 || s0 == 1)
                && widget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                && widget.mLeft.mTarget != null && widget.mRight.mTarget != null) {
                isWrapContent = true;
                break;
            }
            if ((s0 == 2 || s0 == 3)
                && widget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                && widget.mTop.mTarget != null && widget.mBottom.mTarget != null) {
                isWrapContent = true;
                break;
            }
        }
        boolean isWidthWrapContent = mLeft.hasCenteredDependents() || mRight.hasCenteredDependents();
        boolean isHeightWrapContent = mTop.hasCenteredDependents() || mBottom.hasCenteredDependents();
        // Direct resolution needs both conditions: no stretching member was found above, and the
        // barrier's own anchors on its axis have centered dependents. It raises the equality
        // strength below from 4 to 5.
        boolean isDirectResolution = false;
        if (!isWrapContent) {
            if ((s0 == 0 && isWidthWrapContent)
                || (s0 == 2 && isHeightWrapContent)
                || (s0 == 1 && isWidthWrapContent)
                || (s0 == 3 && isHeightWrapContent)) {
                isDirectResolution = true;
            }
        }
        int strength = 5;
        if (!isDirectResolution) {
            strength = 4;
        }
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (!t0 && !widget.allowedInBarrier()) {
                continue;
            }
            // Each member's anchor on the barrier's side, e.g. its left anchor for a left barrier.
            SolverVariable child = system.createObjectVariable(widget.mListAnchors[s0]);
            ConstraintAnchor[] anchors = widget.mListAnchors;
            // and save it in our outside anchors for later
            int margin = 0;
            // A margin counts only when that member's anchor is attached to this barrier itself.
            if (anchors[s0].mTarget != null && anchors[s0].mTarget.mOwner == this) {
                margin = anchors[s0].mMargin;
            }
            // Left and top barriers get a lower-than row and right and bottom a greater-than row,
            // each with a zero-strength slack, so every member edge bounds the barrier. The
            // equality after it then pulls the barrier toward each edge at the chosen strength.
            if (s0 == 0 || s0 == 2) {
                ArrayRow row = system.createRow();
                SolverVariable slack = system.createSlackVariable();
                slack.strength = 0;
                row.createRowLowerThan(anchor.getSolverVariable(), child, slack, u0 - margin);
                system.addConstraint(row);
            } else {
                ArrayRow row = system.createRow();
                SolverVariable slack = system.createSlackVariable();
                slack.strength = 0;
                row.createRowGreaterThan(anchor.getSolverVariable(), child, slack, u0 + margin);
                system.addConstraint(row);
            }
            system.addEquality(anchor.getSolverVariable(), child, u0 + margin, strength);
        }

        // Each type first ties the barrier's two edges on its axis together at strength 8. Its
        // left or top edge is then pulled toward one parent side at strength 4 and the other at
        // strength 0. For types 0 and 2 the strength-4 target is the parent's right or bottom; for
        // types 1 and 3 it is the parent's left or top.
        if (s0 == 0) {
            system.addEquality(mRight.getSolverVariable(), mLeft.getSolverVariable(), 0, 8);
            system.addEquality(mLeft.getSolverVariable(), mParent.mRight.getSolverVariable(), 0, 4);
            system.addEquality(mLeft.getSolverVariable(), mParent.mLeft.getSolverVariable(), 0, 0);
        } else if (s0 == 1) {
            system.addEquality(mLeft.getSolverVariable(), mRight.getSolverVariable(), 0, 8);
            system.addEquality(mLeft.getSolverVariable(), mParent.mLeft.getSolverVariable(), 0, 4);
            system.addEquality(mLeft.getSolverVariable(), mParent.mRight.getSolverVariable(), 0, 0);
        } else if (s0 == 2) {
            system.addEquality(mBottom.getSolverVariable(), mTop.getSolverVariable(), 0, 8);
            system.addEquality(mTop.getSolverVariable(), mParent.mBottom.getSolverVariable(), 0, 4);
            system.addEquality(mTop.getSolverVariable(), mParent.mTop.getSolverVariable(), 0, 0);
        } else if (s0 == 3) {
            system.addEquality(mTop.getSolverVariable(), mBottom.getSolverVariable(), 0, 8);
            system.addEquality(mTop.getSolverVariable(), mParent.mTop.getSolverVariable(), 0, 4);
            system.addEquality(mTop.getSolverVariable(), mParent.mBottom.getSolverVariable(), 0, 0);
        }
    }

    @Override
    public String toString() {
        // Lists every member by debug name, including any that t0 skips; e.g. "[Barrier] b {w1,
        // w2}".
        String result = "[Barrier] " + getDebugName() + " {";
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (i > 0) {
                result += ", ";
            }
            result += widget.getDebugName();
        }
        result += "}";
        return result;
    }

    /**
     * Returning true means that a barrier can itself be counted as a member of another barrier,
     * even when that barrier's t0 is false.
     */
    @Override
    public boolean allowedInBarrier() {
        return true;
    }

}
