/*
 * Receives a finished resource; ImageHelper.downloadFile passes the downloaded File.
 */
package com.lanrilia.lib_core.image

interface ImageRequestListener<T> {
    fun onImageRequestFinish(resource: T)
}
