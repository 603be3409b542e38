/*
 * Forwards to ClassValue.get and the java.nio.file exception constructors through stateless
 * JVM-static methods.
 */
package okio

import java.nio.file.FileSystemException
import java.nio.file.NoSuchFileException

object NioSystemFileSystemExternalSyntheticApiModelOutline0 {
    /**
     * ClassValue.get computes the value for key on first use and returns the cached one
     * afterwards.
     */
    @JvmStatic
    fun getOrCreate(cache: ClassValue<*>, key: Class<*>): Any? = cache.get(key)

    @JvmStatic
    fun newFileSystemException(file: String?, other: String?, reason: String?): FileSystemException = java.nio.file.FileSystemException(file, other, reason)

    @JvmStatic
    fun newNoSuchFileException(file: String?): NoSuchFileException = java.nio.file.NoSuchFileException(file)

    /**
     * Unlike the one-argument overload, this also sets the other path and the reason text.
     */
    @JvmStatic
    fun newNoSuchFileException(file: String?, other: String?, reason: String?): NoSuchFileException = java.nio.file.NoSuchFileException(file, other, reason)

    @JvmStatic
    fun noop() {}
}
