package r;

/**
 * Utility class handling Barriers
 */
public class a_2 extends i_2 {
    public int s0 = 0;
    public boolean t0 = true;
    public int u0 = 0;
    public boolean v0 = false;

    /**
     * Returns whether the barrier has been resolved
     *
     * @return the resolution state of the barrier
     */
    @Override
    public boolean A() {
        return v0;
    }

    @Override
    public boolean B() {
        return v0;
    }

    /**
     * Calculate the position of the barrier
     *
     * @return true if the position of the barrier has been calculated
     */
    public boolean R() {
        d_2.a_2 bottom = d_2.a_2.BOTTOM;
        d_2.a_2 top = d_2.a_2.TOP;
        d_2.a_2 opposite = d_2.a_2.RIGHT;
        d_2.a_2 side = d_2.a_2.LEFT;

        boolean barrier = true;
        // check to see if all the widgets we are attached to are set
        // which help us determine if the barrier can be calculated...
        for (int i = 0; i < r0; i++) {
            e_2 widget = q0[i];
            // When t0 is false, widgets whose e() is false are left out here and in every later
            // loop over q0.
            if (!t0 && !widget.e()) {
                continue;
            }
            if (s0 == 0 || s0 == 1) {
                if (!widget.A()) {
                    barrier = false;
                }
            } else if (s0 == 2 || s0 == 3) {
                if (!widget.B()) {
                    barrier = false;
                }
            }
        }
        // if they are set, we then determine the position (ignoring the margin)
        if (barrier && r0 > 0) {
            int position = 0;
            boolean flag = false;
            for (int i = 0; i < r0; i++) {
                e_2 widget = q0[i];
                if (!t0 && !widget.e()) {
                    continue;
                }
                // The first included widget seeds the position, so min and max never compare
                // against the starting 0. With s0 0, i(LEFT).c() values 30, 10 and 20, and u0 8,
                // the result is 18.
                if (!flag) {
                    if (s0 == 0) {
                        position = widget.i(side).c();
                    } else if (s0 == 1) {
                        position = widget.i(opposite).c();
                    } else if (s0 == 2) {
                        position = widget.i(top).c();
                    } else if (s0 == 3) {
                        position = widget.i(bottom).c();
                    }
                    flag = true;
                }
                if (s0 == 0) {
                    position = Math.min(position, widget.i(side).c());
                } else if (s0 == 1) {
                    position = Math.max(position, widget.i(opposite).c());
                } else if (s0 == 2) {
                    position = Math.min(position, widget.i(top).c());
                } else if (s0 == 3) {
                    position = Math.max(position, widget.i(bottom).c());
                }
            }
            // If every widget is skipped, position stays 0 and the result is u0 alone.
            position += u0;
            // finally, we set the location based on the type of the barrier...
            if (s0 == 0 || s0 == 1) {
                G(position, position);
            } else {
                H(position, position);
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
    public void d(p.d_2 system, boolean optimize) {
        // Fill the anchor array
        Q[0] = I;
        Q[2] = J;
        Q[1] = K;
        Q[3] = L;

        // We re-apply our constraints
        for (int i = 0; i < Q.length; i++) {
            Q[i].i = system.l(Q[i]);
        }

        // Values outside 0 to 3 return after the anchors are refreshed.
        if (s0 < 0 || s0 >= 4) {
            return;
        }
        // Q is filled as I, K, J, L at indices 0 to 3, so Q[s0] is the anchor on the side R()
        // reads for that s0. Reordering the assignments breaks this lookup.
        d_2 anchor = Q[s0];
        if (!v0) {
            R();
        }
        if (v0) {
            // Once resolved, both anchors on the barrier's axis are fixed to Z or a0 and the
            // per-widget rows are skipped. v0 is cleared so the next pass recomputes.
            v0 = false;
            if (s0 == 0 || s0 == 1) {
                system.e(I.i, Z);
                system.e(K.i, Z);
            } else if (s0 == 2 || s0 == 3) {
                system.e(J.i, a0);
                system.e(L.i, a0);
            }
            return;
        }
        // Check whether a child has dimension behaviour 3 in our direction with both anchors connected
        boolean isWrapContent = false;
        for (int i = 0; i < r0; i++) {
            e_2 widget = q0[i];
            if (!t0 && !widget.e()) {
                continue;
            }
            if ((s0 == 0 || s0 == 1)
                && widget.m() == 3
                && widget.I.f != null && widget.K.f != null) {
                isWrapContent = true;
                break;
            }
            if ((s0 == 2 || s0 == 3)
                && widget.q() == 3
                && widget.J.f != null && widget.L.f != null) {
                isWrapContent = true;
                break;
            }
        }
        boolean isWidthWrapContent = I.e() || K.e();
        boolean isHeightWrapContent = J.e() || L.e();
        boolean isDirectResolution = false;
        if (!isWrapContent) {
            if ((s0 == 0 && isWidthWrapContent)
                || (s0 == 2 && isHeightWrapContent)
                || (s0 == 1 && isWidthWrapContent)
                || (s0 == 3 && isHeightWrapContent)) {
                isDirectResolution = true;
            }
        }
        // Strength is 5 only when no child matched above and the barrier's own anchors on its axis
        // report e(). Otherwise it is 4.
        int strength = 5;
        if (!isDirectResolution) {
            strength = 4;
        }
        for (int i = 0; i < r0; i++) {
            e_2 widget = q0[i];
            if (!t0 && !widget.e()) {
                continue;
            }
            p.i_2 child = system.l(widget.Q[s0]);
            d_2[] anchors = widget.Q;
            // and save it in our outside anchors for later
            anchors[s0].i = child;
            int margin = 0;
            // The margin counts only when the child's anchor points back at this barrier.
            if (anchors[s0].f != null && anchors[s0].f.d == this) {
                margin = anchors[s0].g;
            }
            // Types 0 and 2 subtract the margin from u0, and types 1 and 3 add it.
            if (s0 == 0 || s0 == 2) {
                p.b_2 row = system.m();
                p.i_2 slack = system.n();
                slack.n = 0;
                row.f(anchor.i, child, slack, u0 - margin);
                system.c(row);
            } else {
                p.b_2 row = system.m();
                p.i_2 slack = system.n();
                slack.n = 0;
                row.e(anchor.i, child, slack, u0 + margin);
                system.c(row);
            }
            system.d(anchor.i, child, u0 + margin, strength);
        }

        // Each case ties the barrier's two anchors together at strength 8, and to U's anchors at
        // strengths 4 and 0.
        if (s0 == 0) {
            system.d(K.i, I.i, 0, 8);
            system.d(I.i, U.K.i, 0, 4);
            system.d(I.i, U.I.i, 0, 0);
        } else if (s0 == 1) {
            system.d(I.i, K.i, 0, 8);
            system.d(I.i, U.I.i, 0, 4);
            system.d(I.i, U.K.i, 0, 0);
        } else if (s0 == 2) {
            system.d(L.i, J.i, 0, 8);
            system.d(J.i, U.L.i, 0, 4);
            system.d(J.i, U.J.i, 0, 0);
        } else if (s0 == 3) {
            system.d(J.i, L.i, 0, 8);
            system.d(J.i, U.J.i, 0, 4);
            system.d(J.i, U.L.i, 0, 0);
        }
    }

    @Override
    public String toString() {
        String result = "[Barrier] " + i0 + " {";
        for (int i = 0; i < r0; i++) {
            e_2 widget = q0[i];
            if (i > 0) {
                result += ", ";
            }
            result += widget.i0;
        }
        result += "}";
        return result;
    }

    @Override
    public boolean e() {
        return true;
    }

}
