/*
 * Holds RxJava's default single, computation, I/O, trampoline and new-thread schedulers, and
 * exposes three of them through RxJavaPlugins hooks. Each default scheduler sits in its own nested
 * holder class and is built only when the matching Callable is invoked during this class's static
 * initializer. The accessors pass the stored scheduler through the RxJavaPlugins on-scheduler
 * hooks on every call, so an installed handler can substitute another scheduler at call time.
 */
package lf;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

public final class a_2 {
    static final Scheduler a;
    static final Scheduler b;
    static final Scheduler c;
    static final Scheduler d;
    static final Scheduler e;

    static {
        // Each init call invokes its Callable, which lets an installed init handler replace the
        // default before it is stored.
        a = RxJavaPlugins.initSingleScheduler(new h_2());
        b = RxJavaPlugins.initComputationScheduler(new b_2());
        c = RxJavaPlugins.initIoScheduler(new c_2());
        // The trampoline scheduler is taken directly, without an init hook.
        d = TrampolineScheduler.instance();
        e = RxJavaPlugins.initNewThreadScheduler(new f_2());
    }

    public static Scheduler a() {
        return RxJavaPlugins.onComputationScheduler(b);
    }

    public static Scheduler b() {
        return RxJavaPlugins.onIoScheduler(c);
    }

    public static Scheduler c() {
        return RxJavaPlugins.onSingleScheduler(a);
    }

    static final class b_2 implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return a_3.a;
        }
    }

    static final class c_2 implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return d_2.a;
        }
    }

    static final class h_2 implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return g_2.a;
        }
    }

    static final class f_2 implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return e_2.a;
        }
    }

    /**
     * Holder class whose static field is constructed on first access, which happens when b_2.call
     * runs.
     */
    static final class a_3 {
        static final Scheduler a;

        static {
            a = new ComputationScheduler();
        }
    }

    static final class d_2 {
        static final Scheduler a;

        static {
            a = new IoScheduler();
        }
    }

    static final class g_2 {
        static final Scheduler a;

        static {
            a = new SingleScheduler();
        }
    }

    static final class e_2 {
        static final Scheduler a;

        static {
            a = new NewThreadScheduler();
        }
    }
}
