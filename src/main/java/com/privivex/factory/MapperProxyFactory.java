/*
 * Creates JDK dynamic proxies for one mapper interface. One Executor is built in the constructor
 * from the configuration's current transaction, and every proxy this factory returns shares it.
 * Each newInstance call wraps a new MapperProxy.
 */
package com.privivex.factory;

import com.privivex.core.Configuration;
import com.privivex.core.Executor;

import java.lang.reflect.Proxy;

public class MapperProxyFactory<T> {

    private Class<T> daoInterface;

    private Executor executor;

    public MapperProxyFactory(Class<T> daoInterface, Configuration configuration) {
        this.daoInterface = daoInterface;
        // The transaction is read once, here, so it must already be set in the configuration when
        // the factory is constructed.
        this.executor = new Executor(configuration.getTransaction());
    }

    public T newInstance() {
        MapperProxy<T> mapperProxy = new MapperProxy<>(daoInterface, executor);
        return newInstance(mapperProxy);
    }

    private T newInstance(MapperProxy<T> mapperProxy) {
        // Loads the proxy through the thread's context class loader; the cast is unchecked but
        // holds because daoInterface is the only interface implemented.
        return (T) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{daoInterface}, mapperProxy);
    }
}
