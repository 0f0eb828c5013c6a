/*
 * A Glide bitmap transformation that blurs with a sliding-window box filter. transform copies the
 * pixels out, runs blurRows four times, and writes the result into a pool bitmap of the source
 * size. Each pass filters along rows and transposes, so two passes cover both axes and restore the
 * orientation. equals, hashCode and the disk cache key all derive from the radius, so Glide caches
 * each radius separately.
 */
package com.lanrilia.lib_core.image

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the image with the given radius in px (box blur, run twice in each direction, close to a Gaussian).
 */
class BlurTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val pixels = IntArray(w * h)
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h)
        // A radius of 0 or less returns an unblurred copy.
        if (radius > 0) {
            val tmp = IntArray(w * h)
            repeat(2) {
                blurRows(pixels, tmp, w, h)
                // The second call reads the transposed buffer with w and h swapped, so its rows
                // are the original columns. After it, pixels is back in w x h order.
                blurRows(tmp, pixels, h, w)
            }
        }
        // The size follows the source bitmap, not outWidth and outHeight. The result is always
        // ARGB_8888.
        val result = pool.get(w, h, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, w, 0, 0, w, h)
        return result
    }

    /** Blurs each row of src (w x h) and writes it transposed into dst (h x w). */
    private fun blurRows(src: IntArray, dst: IntArray, w: Int, h: Int) {
        // The window width. For example, radius 2 averages 5 samples.
        val div = 2 * radius + 1
        for (y in 0 until h) {
            val row = y * w
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            // Primes the window for x = 0. Indices below 0 clamp to the first pixel, so with
            // radius 2 the sum is 3*p0 + p1 + p2.
            for (i in -radius..radius) {
                val p = src[row + i.coerceIn(0, w - 1)]
                a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
            }
            for (x in 0 until w) {
                // Each channel sum covers exactly div samples of 0-255, so each average stays
                // within 0-255 and the packed shifts do not overlap. Writing at x * h + y stores
                // the output transposed.
                dst[x * h + y] = ((a / div) shl 24) or ((r / div) shl 16) or ((g / div) shl 8) or (b / div)
                // Slides the window one step: it adds the pixel entering at x + radius + 1 and
                // drops the one leaving at x - radius, both clamped to the row's ends. For
                // example, with radius 1 at x = 0, p2 is added and p0 removed, giving p0 + p1 + p2
                // for x = 1.
                val pIn = src[row + minOf(x + radius + 1, w - 1)]
                val pOut = src[row + maxOf(x - radius, 0)]
                a += (pIn ushr 24) - (pOut ushr 24)
                r += ((pIn shr 16) and 0xff) - ((pOut shr 16) and 0xff)
                g += ((pIn shr 8) and 0xff) - ((pOut shr 8) and 0xff)
                b += (pIn and 0xff) - (pOut and 0xff)
            }
        }
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.radius == radius

    /**
     * Depends only on the radius, matching equals, so equal transformations hash alike.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 1000

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key, which keeps blurs of different radii apart in Glide's
        // disk cache.
        messageDigest.update((ID + radius).toByteArray(Key.CHARSET))
    }

    companion object {
        private const val ID = "com.lanrilia.lib_core.image.BlurTransformation.1"
    }
}
