/*
 * Reads and writes a named field by reflection, making private fields accessible first, and joins
 * two arrays of any type into a new one.
 */
package com.EldaLio.lgame;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 *  <p>描述：反射工具类<p>
 *     1、得到对象的属性值
 *     2、设置对象的属性值
 *     3、拼接多个数组
 */
public class ReflectUtil {

    public static Object getField(Class<?> classz, String fieldName, Object instance)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField sees only fields declared on classz itself, not inherited ones, and
        // otherwise throws NoSuchFieldException; instance may be null when the field is static.
        Field field = classz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    public static void setField(Class<?> classz, String fieldName, Object instance, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = classz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(instance, value);
    }

    public static Object combineArray(Object firstArray, Object secondArray) {
        int firstArrayLength = Array.getLength(firstArray);
        int secondArrayLength = Array.getLength(secondArray);
        int allLength = firstArrayLength + secondArrayLength;

        // The result takes the first array's component type, so the second array's elements must
        // fit it or Array.set throws IllegalArgumentException. For example, lengths 2 and 3 give
        // length 5, and index 3 reads secondArray[1].
        Class<?> componentType = firstArray.getClass().getComponentType();
        Object newArray = Array.newInstance(componentType, allLength);
        for (int index = 0; index < allLength; ++index) {
            if (index < firstArrayLength) {
                Array.set(newArray, index, Array.get(firstArray, index));
            } else {
                Array.set(newArray, index, Array.get(secondArray, index - firstArrayLength));
            }
        }
        return newArray;
    }

}
