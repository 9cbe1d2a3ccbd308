/*
 * Stand-in for the app's server, which is not part of this project: reading form bodies (multipart/form-data, or
 * x-www-form-urlencoded when the app sends no file) and keeping the media of batchFjUpload.
 */
package stubs.server

import java.net.URLDecoder

/** One form field; filename is set for a file part. */
class Part(val name: String, val filename: String?, val bytes: ByteArray)

private fun ByteArray.indexOf(what: ByteArray, from: Int): Int =
    (from..size - what.size).firstOrNull { i -> what.indices.all { this[i + it] == what[it] } } ?: -1

/** The fields of a form body. */
fun Req.parts(): List<Part> {
    val boundary = (headers.getFirst("Content-Type") ?: "").substringAfter("boundary=", "").trim('"')
    if (boundary.isEmpty()) return String(bytes).split('&').filter { it.isNotEmpty() }.map {
        val (k, v) = it.split('=', limit = 2) + ""
        Part(URLDecoder.decode(k, "UTF-8"), null, URLDecoder.decode(v, "UTF-8").toByteArray())
    }
    val delimiter = "--$boundary".toByteArray()
    val parts = mutableListOf<Part>()
    var at = bytes.indexOf(delimiter, 0)
    while (at >= 0) {
        val next = bytes.indexOf(delimiter, at + delimiter.size)
        if (next < 0) break
        val part = bytes.copyOfRange(at + delimiter.size + 2, next - 2) // without the CRLFs around it
        val headEnd = part.indexOf("\r\n\r\n".toByteArray(), 0)
        val head = String(part, 0, headEnd)
        val name = Regex("""(?<!file)name="([^"]*)"""").find(head)?.groupValues?.get(1) ?: ""
        val filename = Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1)
        parts += Part(name, filename, part.copyOfRange(headEnd + 4, part.size))
        at = next
    }
    return parts
}

/**
 * The media of a batchFjUpload body (fields mediaList[i].*, a file as mediaList[i].file or a COS address as
 * mediaList[i].fileUrl). A file is kept in the object store under fj/<ownerId>/<media id>_<file name>.
 */
fun Req.uploadedMedia(store: Store, ownerId: String): List<Media> =
    parts().groupBy { Regex("""mediaList\[(\d+)]""").find(it.name)?.groupValues?.get(1)?.toInt() ?: -1 }
        .filterKeys { it >= 0 }.toSortedMap().values.map { group ->
            val media = Media(id = newId())
            group.forEach { part ->
                val field = part.name.substringAfter("].")
                if (part.filename != null) {
                    val key = "fj/$ownerId/${media.id}_${part.filename}"
                    store.objects[key] = part.bytes
                    media.url = "cos/bucket/$key"
                } else media.fields[field] = String(part.bytes)
            }
            media.apply {
                if (url.isEmpty()) url = fields["fileUrl"].orEmpty()
                mediaType = fields["mediaType"] ?: "image"
                longitude = fields["longitude"]
                latitude = fields["latitude"]
                angle = fields["psjd"]
                panoramaType = fields["panoramaType"]?.toIntOrNull() ?: 0
            }
        }

/** A media item as the app's PictureListItem reads it; relative addresses are made absolute on this server. */
fun StandinServer.answer(media: Media) = mapOf(
    "id" to media.id, "longitude" to media.longitude, "latitude" to media.latitude, "angle" to media.angle,
    "panoramaType" to media.panoramaType, "mediaType" to media.mediaType, "url" to absolute(media.url),
)

fun StandinServer.absolute(address: String) =
    if (address.isEmpty() || address.contains("://")) address else "$url/${address.trimStart('/')}"

/** The answer of batchFjUpload: List<OSSBean {ossId, url}>. */
fun StandinServer.ossBeans(media: List<Media>) = media.map { mapOf("ossId" to it.id, "url" to absolute(it.url)) }
