/*
 * Wraps Glide to load images into AppCompatImageView targets from URLs, local file paths and
 * drawable resources, and to fetch bitmaps or files through callbacks. Placeholder and failure
 * image IDs set by initialize live in this object and are read by getRequestOptions, which the URL
 * loaders and the blurred local and resource loaders combine with an error image, blur and size.
 * Call initialize before loading, or those requests get no placeholder. View loaders share a 0.4
 * thumbnail and a 200 ms cross-fade. onLowMemory and onTrimMemory forward to cache clearing and
 * trimming, which act only on the main thread.
 */
package com.lanrilia.lib_core.image

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import com.lanrilia.lib_core.util.JqzLogUtils

import java.io.File

object ImageHelper {

    /**
     * 加载中提示图
     */
    private var loadingImageResId: Int? = null

    /**
     * 加载失败提示图
     */
    private var failureImageResId: Int? = null

    /**
     * Builds the shared options: the global loading placeholder, an error image where a nonzero
     * defaultId wins over the global failure image, an optional blur and an optional fixed size.
     */
    @SuppressLint("CheckResult")
    private fun getRequestOptions(
        context: Context,
        blurRadius: Int?,
        width: Int,
        height: Int,
        defaultId: Int
    ): RequestOptions {
        val options = RequestOptions()
        if (loadingImageResId != null) {
            options.placeholder(loadingImageResId!!)
        }
        // With defaultId 0 the global failure image is used if set; if neither is set, no error
        // drawable is applied.
        if (defaultId != 0) {
            options.error(defaultId)
        } else if (failureImageResId != null) {
            options.error(failureImageResId!!)
        }
        // A null, zero or negative radius means no blur.
        if (blurRadius != null && blurRadius > 0) {
            options.transform(BlurTransformation(blurRadius))
        }
        // Both sides must be positive; width 100 with height 0 keeps the natural size.
        if (width > 0 && height > 0) {
            options.override(width, height)
        }
        return options
    }

    /**
     * 清除图片所有缓存
     */
    fun clearImageMemoryCache(context: Context?) {
        try { //只能在主线程中调用
            // Off the main thread this silently does nothing; a null context throws on !! and is
            // only printed.
            if (Util.isOnMainThread()) {
                Glide.get(context!!).clearMemory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 下载文件 并回调结果
     * @param context
     * @param url
     * @param imageRequestListener
     */
    fun downloadFile(context: Context, url: String?, imageRequestListener: ImageRequestListener<File>?) {
        // A null or empty URL returns without ever calling the listener.
        if (url.isNullOrEmpty()) return

        // Only success is reported; a failed download never calls the listener.
        Glide.with(context)
            .asFile()
            .load(url)
            .into(object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    imageRequestListener?.onImageRequestFinish(resource)
                }
            })
    }

    /**
     * 初始化占位图
     */
    fun initialize(
        loadingImage: Int?,
        failureImage: Int?
    ) {
        loadingImageResId = loadingImage
        failureImageResId = failureImage
    }

    /**
     * 加载bitmap,异步
     */
    fun load(context: Context, url: String, success: ((Bitmap) -> Unit)) {
        // Decodes the URL to a Bitmap and hands it to success; failures are not reported.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                // This target holds no view or bitmap, so clearing needs no work.
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    success(resource)
                }
            })
    }

    /**
     * 将图片显示到view
     * @param url  图片地址  url为空时将defaultId资源设置到imageView上   不为空时url不能为空
     * @param defaultId 为0时将会采用暂位图
     */
    fun obtainImage(
        context: Context, url: String?, imageView: AppCompatImageView?,
        defaultId: Int = 0
    ) {
        // Delegates with width and height 0, so no size override is applied.
        obtainImage(context, url, imageView, 0, 0, defaultId)
    }

    fun obtainImageFromLocal(
        context: Context, fileName: String?, blurRadius: Int,
        imageView: AppCompatImageView
    ) {
        // A null or empty name logs an error and skips loading, leaving the view unchanged.
        if (TextUtils.isEmpty(fileName)) {
            JqzLogUtils.e("obtainImageFromLocal method:", "fileName is null")
            return
        }

        val uri = Uri.parse("file://$fileName")

        val options = getRequestOptions(context, blurRadius, 0, 0, 0)
        val factory =
            DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build()
        // The 0.4 thumbnail shows a preview at 40% size first, then the full image cross-fades in
        // over 200 ms.
        GlideApp.with(context).load(uri)
            .thumbnail(0.4f)
            .transition(DrawableTransitionOptions.with(factory))
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
            .apply(options)
            .into(imageView)
    }

    fun obtainResourceImage(
        context: Context, @DrawableRes resId: Int, blurRadius: Int,
        imageView: AppCompatImageView
    ) {

        val options = getRequestOptions(context, blurRadius, 0, 0, 0)
        val factory =
            DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build()
        // Same pipeline as the blurred local-file loader, but the source is a drawable resource
        // ID.
        GlideApp.with(context).load(resId)
            .thumbnail(0.4f)
            .transition(DrawableTransitionOptions.with(factory))
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
            .apply(options)
            .into(imageView)
    }

    fun onLowMemory(context: Context?) {
        // Drops all images cached in memory, under the same main-thread rule as
        // clearImageMemoryCache.
        ImageHelper.clearImageMemoryCache(context)
    }

    /**
     * At the UI-hidden level the cache is cleared fully and then also trimmed to the given level.
     */
    fun onTrimMemory(context: Context?, level: Int) {
        //在UI不可见的时候，清除内存
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            ImageHelper.clearImageMemoryCache(context)
        }
        // Trimming runs at every level, so at UI_HIDDEN it follows the full clear.
        ImageHelper.trimImageMemoryCache(context, level)
    }

    /**
     * 清理成指定级别
     */
    fun trimImageMemoryCache(context: Context?, level: Int) {
        try { //只能在主线程中调用
            if (Util.isOnMainThread()) {
                // As with clearing, this is skipped off the main thread, and a null-context error
                // is only printed.
                Glide.get(context!!).trimMemory(level)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将图片显示到view
     * @param url  图片地址  url为空时将defaultId资源设置到imageView上   不为空时url不能为空
     * @param width:0:表示不处理,height同理;
     * @param defaultId 为0时将会采用暂位图
     */
    fun obtainImage(
        context: Context,
        url: String?,
        imageView: AppCompatImageView?,
        width: Int,
        height: Int,
        defaultId: Int
    ) {

        // A blur radius of 0 is read by getRequestOptions as no blur.
        obtainImage(context, url, imageView, 0, width, height, defaultId)
    }

    fun obtainImage(
        context: Context,
        url: String?,
        imageView: AppCompatImageView?,
        blurRadius: Int,
        width: Int,
        height: Int,
        defaultId: Int
    ) {

        var imagePath = url
        // A null or empty URL becomes "" so the request still runs with the placeholder and error
        // options.
        if (imagePath.isNullOrEmpty()) {
            imagePath = ""
        }

        // A null view ends the call before any request is built.
        if (imageView == null) {
            return
        }
        val options = getRequestOptions(context, blurRadius, width, height, defaultId)
        val factory =
            DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build()
        GlideApp.with(context).load(imagePath)
            .thumbnail(0.4f)
            .transition(DrawableTransitionOptions.with(factory))
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
            .apply(options).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }

    /**
     * No options are applied, so neither the global placeholder nor any error image is shown.
     */
    fun obtainResourceImage(
        context: Context,
        @DrawableRes resId: Int,
        imageView: AppCompatImageView
    ) {

        val factory =
            DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build()
        GlideApp.with(context).load(resId)
            .thumbnail(0.4f)
            .transition(DrawableTransitionOptions.with(factory))
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }

    /**
     * Unlike the blurred variant, no options are applied here: no placeholder, error image or
     * blur.
     */
    fun obtainImageFromLocal(
        context: Context, fileName: String?,
        imageView: AppCompatImageView
    ) {

        if (TextUtils.isEmpty(fileName)) {
            JqzLogUtils.e("obtainImageFromLocal method:", "fileName is null")
            return
        }

        val uri = Uri.parse("file://$fileName")
        val factory =
            DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build()
        GlideApp.with(context).load(uri)
            .thumbnail(0.4f)
            .transition(DrawableTransitionOptions.with(factory))
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
            .into(imageView)
    }
}
