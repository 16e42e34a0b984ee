// Stand-in for Firebase Realtime Database's object mapping (not served here): beans and collections to the tree and back.
package com.google.firebase.database

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

object Mapper {

    /** Any value the app writes, as tree nodes. Null and empty collections mean "no node". */
    fun toTree(value: Any?): Any? = when (value) {
        // This stub converts Chars to one-letter strings and writes arrays as nodes keyed 0..n-1,
        // where the real mapper refuses both with a DatabaseException.
        null -> null
        is String, is Boolean -> value
        is Char -> value.toString()
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble().let { if (it == Math.floor(it) && !it.isInfinite() && Math.abs(it) < 1e15) it.toLong() else it }
        is Enum<*> -> value.name
        is Map<*, *> -> node(value.entries.map { it.key.toString() to it.value })
        is Iterable<*> -> node(value.mapIndexed { i, v -> i.toString() to v })
        is Array<*> -> node(value.mapIndexed { i, v -> i.toString() to v })
        else -> node(properties(value))
    }

    private fun node(entries: List<Pair<String, Any?>>): Any? {
        val map = DataTree.newNode()
        for ((k, v) in entries) toTree(v)?.let { map[k] = it }
        return map.ifEmpty { null }
    }

    private fun excluded(m: Method) = m.isAnnotationPresent(Exclude::class.java)

    private fun excluded(f: Field) = f.isAnnotationPresent(Exclude::class.java)

    /** A bean's properties as its public getters name them (a Kotlin "isX" property keeps its name). */
    private fun properties(bean: Any): List<Pair<String, Any?>> {
        val out = LinkedHashMap<String, Any?>()
        val fields = fieldsOf(bean.javaClass)
        for (m in bean.javaClass.methods) {
            if (Modifier.isStatic(m.modifiers) || m.parameterCount != 0 || m.declaringClass == Any::class.java || excluded(m)) continue
            val name = when {
                m.name.startsWith("get") && m.name.length > 3 && m.name != "getClass" -> m.name.substring(3).replaceFirstChar { it.lowercase() }
                m.name.startsWith("is") && m.name.length > 2 && (m.returnType == Boolean::class.javaPrimitiveType || m.returnType == java.lang.Boolean::class.java) ->
                    if (fields.containsKey(m.name)) m.name else m.name.substring(2).replaceFirstChar { it.lowercase() }
                else -> continue
            }
            if (fields[name]?.let { excluded(it) } == true) continue
            out[name] = m.invoke(bean)
        }
        for (f in bean.javaClass.fields) {
            if (!Modifier.isStatic(f.modifiers) && !excluded(f) && !out.containsKey(f.name)) out[f.name] = f.get(bean)
        }
        return out.toList()
    }

    private fun fieldsOf(type: Class<*>): Map<String, Field> {
        val out = HashMap<String, Field>()
        var c: Class<*>? = type
        while (c != null && c != Any::class.java) {
            for (f in c.declaredFields) if (!Modifier.isStatic(f.modifiers)) out.putIfAbsent(f.name, f)
            c = c.superclass
        }
        return out
    }

    /** The node as plain Java values; a map with keys 0..n-1 reads as a list. */
    fun plain(node: Any?): Any? {
        if (node !is Map<*, *>) return node
        val keys = node.keys.map { it as String }
        if (keys.isNotEmpty() && keys.withIndex().all { (i, k) -> k == i.toString() }) return node.values.map { plain(it) }
        return LinkedHashMap<String, Any?>().apply { node.forEach { (k, v) -> put(k as String, plain(v)) } }
    }

    private fun raw(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is WildcardType -> raw(type.upperBounds[0])
        else -> Any::class.java
    }

    private fun arg(type: Type, i: Int): Type = (type as? ParameterizedType)?.actualTypeArguments?.get(i)?.let {
        if (it is WildcardType) it.upperBounds[0] else it
    } ?: Any::class.java

    fun fromTree(node: Any?, type: Type): Any? {
        if (node == null) return null
        val c = raw(type)
        return when {
            c == Any::class.java -> plain(node)
            c == String::class.java -> node as? String ?: throw mismatch(node, c)
            c == Boolean::class.javaObjectType || c == Boolean::class.javaPrimitiveType -> node as? Boolean ?: throw mismatch(node, c)
            c == Long::class.javaObjectType || c == Long::class.javaPrimitiveType -> (node as? Number ?: throw mismatch(node, c)).toLong()
            // A Long outside the Int range wraps through toInt() here, so 2147483648 reads as
            // -2147483648, where the real mapper throws a DatabaseException for a value out of the
            // 32-bit range.
            c == Int::class.javaObjectType || c == Int::class.javaPrimitiveType -> (node as? Number ?: throw mismatch(node, c)).toInt()
            c == Double::class.javaObjectType || c == Double::class.javaPrimitiveType -> (node as? Number ?: throw mismatch(node, c)).toDouble()
            c == Float::class.javaObjectType || c == Float::class.javaPrimitiveType -> (node as? Number ?: throw mismatch(node, c)).toFloat()
            c.isEnum -> c.enumConstants.firstOrNull { (it as Enum<*>).name == node } ?: throw mismatch(node, c)
            Map::class.java.isAssignableFrom(c) -> {
                val map: MutableMap<String, Any?> = if (c.isInterface || Modifier.isAbstract(c.modifiers)) LinkedHashMap() else c.getDeclaredConstructor().newInstance() as MutableMap<String, Any?>
                (node as? Map<*, *> ?: throw mismatch(node, c)).forEach { (k, v) -> map[k as String] = fromTree(v, arg(type, 1)) }
                map
            }
            Collection::class.java.isAssignableFrom(c) -> {
                val values = (node as? Map<*, *> ?: throw mismatch(node, c)).values.map { fromTree(it, arg(type, 0)) }
                when {
                    Set::class.java.isAssignableFrom(c) -> LinkedHashSet(values)
                    c.isInterface || Modifier.isAbstract(c.modifiers) -> ArrayList(values)
                    else -> (c.getDeclaredConstructor().newInstance() as MutableCollection<Any?>).apply { addAll(values) }
                }
            }
            else -> bean(node as? Map<*, *> ?: throw mismatch(node, c), c)
        }
    }

    private fun mismatch(node: Any, c: Class<*>) = DatabaseException("Failed to convert value of type ${node.javaClass.name} to ${c.name}")

    private fun bean(node: Map<*, *>, c: Class<*>): Any {
        val constructor = try {
            c.getDeclaredConstructor().apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            throw DatabaseException("Class ${c.name} does not define a no-argument constructor.")
        }
        val bean = constructor.newInstance()
        val fields = fieldsOf(c)
        val setters = c.methods.filter { it.name.startsWith("set") && it.parameterCount == 1 && !Modifier.isStatic(it.modifiers) }.associateBy { it.name }
        for ((k, v) in node) {
            val key = k as String
            val capital = key.replaceFirstChar { it.uppercase() }
            // A Kotlin property "isX" has the setter setX.
            val setter = setters["set$capital"]
                ?: if (key.length > 2 && key.startsWith("is") && key[2].isUpperCase()) setters["set" + key.substring(2)] else null
            if (setter != null) {
                if (!excluded(setter)) setter.invoke(bean, fromTree(v, setter.genericParameterTypes[0]))
                continue
            }
            val field = fields[key] ?: continue
            if (excluded(field) || Modifier.isTransient(field.modifiers)) continue
            field.isAccessible = true
            field.set(bean, fromTree(v, field.genericType))
        }
        return bean
    }
}
