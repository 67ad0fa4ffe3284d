package com.ixvonix.lib;

import kotlin.reflect.KClass;

/** Kotlin class objects for Java classes. */
public final class Reflection {
    private Reflection() {
    }

    public static <T> KClass<T> getOrCreateKotlinClass(Class<T> javaClass) {
        return kotlin.jvm.JvmClassMappingKt.getKotlinClass(javaClass);
    }
}
