package com.wellatro.yac.ftvideoclip.utils

import java.io.File

object FileUtil {
    /** Deletes a folder and all it holds. */
    fun deleteDir(dir: File) {
        dir.deleteRecursively()
    }
}
