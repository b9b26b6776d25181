package com.gs.android.base.utils

object ReflectUtils {

    /**
     *
     * 根据字段名获取字段值 Description: 如果字段没有读取权限，将设置可读取抛出异常
     *
     * @param fieldName 属性名
     * @param ob        对象
     *
     * @return 字段值
     *
     */
    fun getFieldValueByFieldName(fieldName: String, ob: Any): String {
        return try {
            // Only fields declared on the object's own class are found, not inherited ones.
            val field = ob.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            // A missing field or non-String value ends in the empty string.
            field[ob] as String
        } catch (e: Exception) {
            ""
        }
    }


}
