/*
 * Helps the app work with device storage: it checks free space on a volume, deletes files, finds
 * external storage roots, tests for links and walks directory trees. getExternalVolumePaths builds
 * its list in stages: app-specific external dirs first, then the mount table only if nothing was
 * found, then an API-level filter, then environment and default paths, then de-duplication. The
 * directory walkers check each child with the same absolute-versus-canonical test that isSymlink
 * uses, so linked entries are not followed. The only shared state is the Context, used only for
 * external files dirs.
 */
package com.zenletor.core

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.core.os.EnvironmentCompat
import java.io.File
import java.io.IOException
import java.util.LinkedList
import java.util.Locale
import java.util.Queue

class StorageHelper(private val context: Context) {
    companion object {
        private val storagePermissions = arrayOf( Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE )
        fun getStoragePermissions(): Array<String> = storagePermissions
        /**
         * Multiplies the available block count by the block size, both as Long. For example, 1000
         * free blocks of 4096 bytes gives 4,096,000. Before API 18, the int getters are widened
         * first.
         */
        fun getAvailableBytes(volumePath: String): Long {
            val stat = StatFs(volumePath)
            val blockSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                stat.blockSizeLong
            } else {
                stat.blockSize.toLong()
            }
            val availableBlocks = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                stat.availableBlocksLong
            } else {
                stat.availableBlocks.toLong()
            }
            return availableBlocks * blockSize
        }
    }

    fun deleteFile(file: File): Boolean {
        // Returns false when the file does not exist, so no delete is attempted.
        return try { file.exists() && file.delete() }
        catch (e: IOException) { false }
    }

    fun deleteFile(filePath: String): Boolean {
        return deleteFile(File(filePath))
    }

    fun hasEnoughSpace(directory: String, size: Long): Boolean {
        // A blank directory makes checkAvailableSpace throw, and this answers true in that case.
        return try { checkAvailableSpace(directory, size) }
        catch (e: IllegalArgumentException) { true }
    }

    private fun checkAvailableSpace(volume: String, size: Long): Boolean {
        if (volume.isEmpty()) throw IllegalArgumentException("Volume cannot or empty")
        val availableBytes = getAvailableBytes(volume)
        return availableBytes >= size
    }

    @Suppress("DEPRECATION")
    fun getExternalVolumePaths(): List<String> {
        val paths: MutableList<String> = mutableListOf()
        // Before KitKat the array is empty, so the mount-table fallback below always runs.
        val externalFilesDirs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getExternalFilesDirs(null)
        } else {
            emptyArray<File>()
        }
        if (externalFilesDirs != null) {
            for (f in externalFilesDirs.filterNotNull()) {
                // Keeps the part of the path before "/Android", e.g.
                // "/storage/1234-ABCD/Android/data/x/files" becomes "/storage/1234-ABCD".
                val path = f.path.split(Regex("/Android")).dropLastWhile { it.isEmpty() }.firstOrNull()
                // From Lollipop on, this keeps only removable volumes; earlier, it keeps only
                // mounted ones.
                val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Environment.isExternalStorageRemovable(f)
                } else {
                    Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(f)
                }
                if (path.isNullOrEmpty() || !state || isSymlink(File(path))) continue
                paths.add(path)
            }
        }
        // Fall back to parsing the mount table when no volume was found
        if (paths.isEmpty()) {
            try {
                var output = ""
                val process: Process = ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start()
                // The whole output is read only after the shell has exited.
                process.waitFor()
                val input = process.inputStream
                val buffer = ByteArray(1024)
                var read = input.read(buffer)
                while (read != -1) {
                    output += String(buffer, 0, read)
                    read = input.read(buffer)
                }
                try {
                    input.close()
                } catch (e: Exception) {}
                if (output.trim { it <= ' ' }.isNotEmpty()) {
                    val lines: List<String> = output.split(Regex("\n")).dropLastWhile { it.isEmpty() }
                    for (line in lines) {
                        val elements: List<String> = line.split(Regex(" ")).dropLastWhile { it.isEmpty() }
                        // Takes the third space-separated field of each mount line as the mount
                        // point. A shorter line throws, which ends parsing but keeps the paths
                        // already added.
                        val path = elements[2]
                        if (path.isEmpty() || isSymlink(File(path))) continue
                        paths.add(path)
                    }
                }
            } catch (e: Exception) {}
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var i = 0
            while (i < paths.size) {
                val path = paths[i].lowercase(Locale.getDefault())
                // From Marshmallow on, only paths that contain a hex pair like "1234-abcd"
                // survive, e.g. "/storage/1234-abcd".
                if (!Regex(".*[0-9a-f]{4}[-][0-9a-f]{4}").containsMatchIn(path)) {
                    // The post-decrement undoes the i++ below, so the element that shifts into
                    // slot i is checked next.
                    paths.removeAt(i--)
                }
                i++
            }
        } else {
            var i = 0
            while (i < paths.size) {
                val path = paths[i].lowercase(Locale.getDefault())
                // Before Marshmallow, a path is kept only if it contains "ext" or "sdcard".
                if (!path.contains("ext")) {
                    if (!path.contains("sdcard")) paths.removeAt(i--)
                }
                i++
            }
        }
        // These paths are added after the filters, so they are only checked for existence and
        // links, not for name patterns.
        try {
            val externalStorage = System.getenv("EXTERNAL_STORAGE")
            if (externalStorage != null && File(externalStorage).exists() && !isSymlink(File(externalStorage))) paths.add(externalStorage)
            val secondaryStorage = System.getenv("SECONDARY_STORAGE")
            if (secondaryStorage != null && File(secondaryStorage).exists() && !isSymlink(File(secondaryStorage))) paths.add(secondaryStorage)
            val externalDir = Environment.getExternalStorageDirectory().absolutePath
            if (!isSymlink(File(externalDir))) paths.add(externalDir)
        } catch (e: Exception) {}
        val notDupe = mutableListOf<String>()
        // A path is skipped once any kept entry contains "/storage/emulated". After an emulated
        // path is kept, no later path is added.
        for (path in paths) {
            var dupe = false
            for (el in notDupe) {
                if (dupe) break
                dupe = el.contains("/storage/emulated")
            }
            if (!dupe) notDupe.add(path)
        }
        // Passing through a HashSet removes exact duplicates but does not keep the order.
        return HashSet(notDupe).toList()
    }

    // A file whose canonical path differs from its absolute path is reached through a link
    fun isSymlink(file: File): Boolean {
        var originalFile = file
        val canonFile: File
        if (originalFile.parent == null) {
            canonFile = originalFile
        } else {
            // Only the parent is resolved to its canonical form, so the test reacts only to a link
            // at the last path element.
            canonFile = File(originalFile.parentFile.canonicalFile, originalFile.name)
        }
        return canonFile.canonicalFile != canonFile.absoluteFile
    }

    fun hasAnyExtension(file: File, fileExtensions: List<String>): Boolean {
        // This is a plain, case-sensitive suffix test, so "mp3" matches both "a.mp3" and "amp3".
        return fileExtensions.any { file.name.endsWith(it) }
    }

    fun listFilesWithExtensions(directories: List<String>, fileExtensions: List<String>): List<File> {
        // A set, so a file reached from two overlapping roots is returned once.
        val files: MutableSet<File> = HashSet()
        directories.forEach {
            val queue: Queue<File> = LinkedList()
            queue.add(File(it))
            while (queue.isNotEmpty()) {
                val item = queue.poll() ?: continue
                if (!item.exists()) continue
                if (item.isDirectory) {
                    item.listFiles()?.filterNotNull()?.forEach {
                        // A child is enqueued only when its absolute and canonical paths match, so
                        // linked entries are never descended into or returned.
                        if (it.absolutePath.isNotEmpty() && it.canonicalPath.isNotEmpty() && it.absolutePath == it.canonicalPath)
                            queue.add(it)
                    }
                }
                if (item.isFile && hasAnyExtension(item, fileExtensions)) {
                    files.add(item)
                }
            }
        }
        return files.toList()
    }

    @Throws(IOException::class)
    fun getDirectorySize(directory: File): Long {
        // When the argument is not a directory, its own length is the result.
        if (!directory.isDirectory) return directory.length()
        var length: Long = 0
        directory.listFiles()?.forEach {
            val queue: Queue<File> = LinkedList()
            // Each top-level child is sized with its own breadth-first queue, and a linked child
            // is skipped entirely.
            if (!isSymlink(it)) {
                queue.add(it)
                while (queue.isNotEmpty()) {
                    val item = queue.poll() ?: continue
                    if (!item.exists()) continue
                    if (item.isDirectory) {
                        item.listFiles()?.filterNotNull()?.forEach {
                            // canonicalPath can throw IOException here, which is why the method
                            // declares it.
                            if (it.absolutePath.isNotEmpty() && it.canonicalPath.isNotEmpty() && it.absolutePath == it.canonicalPath)
                                queue.add(it)
                        }
                    }
                    if (item.isFile && !isSymlink(it)) {
                        length += item.length()
                    }
                }
            }
        }
        return length
    }

}
