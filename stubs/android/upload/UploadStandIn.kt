package upload

import android.content.Context
import android.net.Uri
import java.io.File
import java.security.MessageDigest

/**
 * STAND-IN for the cloud storage that files are uploaded to with the token QiniuTokenModelImpl gets: it
 * keeps the file in the app's files/upload folder under its SHA-1 and hands back that key and hash. It
 * refuses (nulls) without a token.
 */
object UploadStandIn {
    fun put(context: Context, uri: Uri, token: String, onResult: (key: String?, hash: String?) -> Unit) {
        if (token.isEmpty()) return onResult(null, null)
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // This is a hex SHA-1, while Qiniu returns its URL-safe Base64 etag.
        val hash = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        File(context.filesDir, "upload").apply { mkdirs() }.resolve(hash).writeBytes(bytes)
        onResult(hash, hash)
    }
}
