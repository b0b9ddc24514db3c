package com.zenletor.logic.presenters;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test view: a stand-in for a screen's view interface that keeps every call the presenter makes,
 * in order, with its arguments.
 */
final class ViewRecorder implements InvocationHandler {

    static final class Call {
        final String method;
        final Object[] args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = args != null ? args : new Object[0];
        }
    }

    final List<Call> calls = new ArrayList<>();

    static <T> T record(Class<T> view, ViewRecorder recorder) {
        return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, recorder));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
        }
        calls.add(new Call(method.getName(), args));
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == int.class) {
            return 0;
        }
        return null;
    }

    /** The arguments of the last call of that method, or null when it was never called. */
    Object[] last(String method) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) {
                return calls.get(i).args;
            }
        }
        return null;
    }
}
