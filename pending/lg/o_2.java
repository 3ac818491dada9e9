/*
 * Comparator that holds one ag.p_2 value and passes it, with both operands, to p_2.n on every
 * comparison.
 */
package lg;

import java.util.Comparator;

class o_2 implements Comparator {
    private final ag.p_2 a;

    public o_2(ag.p_2 a) {
        this.a = a;
    }

    @Override
    public int compare(Object first, Object second) {
        return p_2.n(this.a, first, second);
    }
}
