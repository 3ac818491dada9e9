package lf;

import hf.l_2;
import hf.m_2;

import java.util.concurrent.Callable;

import re.q_2;

public final class a_2 {
    static final q_2 a;
    static final q_2 b;
    static final q_2 c;
    static final q_2 d;
    static final q_2 e;

    static {
        a = kf.a_2.h(new h_2());
        b = kf.a_2.e(new b_2());
        c = kf.a_2.f(new c_2());
        d = m_2.f();
        e = kf.a_2.g(new f_2());
    }

    /**
     * Accessors do not match field names: a() reads b, b() reads c, c() reads a. d and e have no
     * accessor here.
     */
    public static q_2 a() {
        return kf.a_2.o(b);
    }

    public static q_2 b() {
        return kf.a_2.q(c);
    }

    public static q_2 c() {
        return kf.a_2.s(a);
    }

    static final class b_2 implements Callable<q_2> {
        @Override
        public q_2 call() throws Exception {
            return a_3.a;
        }
    }

    static final class c_2 implements Callable<q_2> {
        @Override
        public q_2 call() throws Exception {
            return d_2.a;
        }
    }

    static final class h_2 implements Callable<q_2> {
        @Override
        public q_2 call() throws Exception {
            return g_2.a;
        }
    }

    static final class f_2 implements Callable<q_2> {
        @Override
        public q_2 call() throws Exception {
            return e_2.a;
        }
    }

    static final class a_3 {
        static final q_2 a;

        static {
            a = new hf.b_2();
        }
    }

    static final class d_2 {
        static final q_2 a;

        static {
            a = new hf.d_2();
        }
    }

    static final class g_2 {
        static final q_2 a;

        static {
            a = new l_2();
        }
    }

    static final class e_2 {
        static final q_2 a;

        static {
            a = new hf.e_2();
        }
    }
}
