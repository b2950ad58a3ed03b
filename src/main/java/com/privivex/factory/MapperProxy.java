/*
 * Routes every call on a mapper proxy to the shared Executor, using the one annotation on the
 * called method. Arguments are turned into a list and passed with the annotation and method, and
 * the executor's result is returned as the call's result. Methods declared on Object are handled
 * locally and never reach the executor.
 */
package com.privivex.factory;

import com.privivex.annotation.Create;
import com.privivex.annotation.Delete;
import com.privivex.annotation.Select;
import com.privivex.annotation.Update;
import com.privivex.core.Executor;
import com.privivex.exception.GlobalException;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class MapperProxy<T> implements InvocationHandler {

    private Class<T> daoInterface;
    private Executor executor;

    public MapperProxy(Class<T> daoInterface, Executor executor) {
        this.daoInterface = daoInterface;
        this.executor = executor;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Stays null for methods with no arguments, so the executor gets null rather than an empty
        // list; Arrays.asList gives a fixed-size view backed by args.
        List<Object> paramsList = null;
        if (args != null) {
            paramsList = Arrays.asList(args);
        }
        // toString、hashCode 由代理处理器自身响应，equals 比较是否为同一代理对象
        if (method.getDeclaringClass() == Object.class) {
            return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
        }
        Annotation[] declaredAnnotations = method.getDeclaredAnnotations();
        // Every declared annotation counts, so a method marked both Select and Deprecated has two
        // and is rejected, even though one of them is supported.
        if (declaredAnnotations.length != 1) {
            throw new GlobalException(proxy.getClass().getSimpleName() + "." + method.getName() + ".annotation必须为1个");
        }
        Annotation declaredAnnotation = declaredAnnotations[0];
        Class<? extends Annotation> annotationType = declaredAnnotation.annotationType();
        // Annotation types are compared by identity, so only these four exact types are
        // dispatched.
        if (annotationType == Select.class) {
            return executor.select(declaredAnnotation, method, paramsList);
        } else if (annotationType == Delete.class) {
            return executor.delete(declaredAnnotation, method, paramsList);
        } else if (annotationType == Update.class) {
            return executor.update(declaredAnnotation, method, paramsList);
        } else if (annotationType == Create.class) {
            return executor.create(declaredAnnotation, method, paramsList);
        }
        // Reached when the method has exactly one annotation but it is none of the four supported
        // types.
        throw new GlobalException(method.getClass().getSimpleName() + "该接口没找到对应的 (Select|Create|Update|Delete) 注解");
    }
}
