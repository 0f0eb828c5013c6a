/*
 * Empty Retrofit service interface, proxied by NetRequest.uploadPicService against the upload
 * host.
 */
package com.lanrilia.lib_common.http

interface UploadPicApiService
