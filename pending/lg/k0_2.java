/*
 * Overrides the base class's factory hooks so that each member reference it is given becomes a new
 * object built from the reference's resolved owner, its name, and its h() and d() values. b and c
 * both resolve a Class through c_2. g first tries a lookup chain and otherwise defers to the base
 * class, and h hands its container to g.
 */
package lg;

public class k0_2 extends bg.f0_2 {
    // Falls back to the shared empty container when the owner is not a declaration container.
    private static p_2 i(bg.c_2 container) {
        ig.e_2 owner = container.e();
        if (!(owner instanceof p_2)) {
            owner = h_2.d;
        }

        return ((p_2) owner);
    }

    @Override
    public ig.f_2 a(bg.j_2 field) {
        // i runs first, so every built object gets an owner of type p_2, even when the reference's
        // own e() result is some other type.
        return new q_2(k0_2.i(field), field.getName(), field.h(), field.d());
    }

    @Override
    public ig.c_2 b(Class type) {
        return c_2.a(type);
    }

    @Override
    public ig.e_2 c(Class type, String name) {
        // The name argument is never read; the result depends only on the class.
        return c_2.b(type);
    }

    @Override
    public ig.h_2 d(bg.q_2 property) {
        return new s_2<>(k0_2.i(property), property.getName(), property.h(), property.d());
    }

    @Override
    public ig.k_2 e(bg.u_2 collection) {
        return new x_2<>(k0_2.i(collection), collection.getName(), collection.h(), collection.d());
    }

    @Override
    public ig.l_2 f(bg.w_2 map) {
        return new y_2<>(k0_2.i(map), map.getName(), map.h(), map.d());
    }

    @Override
    public String g(bg.i_2 methodOrField) {
        // Either lookup may return null. Only when both succeed is the string produced from the
        // implementation's k(); any miss falls through to the base class.
        ig.f_2 function = kg.d_2.a(methodOrField);
        if (function != null) {
            q_2 functionImpl = p0_2.c(function);
            if (functionImpl != null) {
                return l0_2.a.e(functionImpl.k());
            }
        }

        return super.g(methodOrField);
    }

    @Override
    public String h(bg.p_2 container) {
        return this.g(container);
    }
}
