/*
 * Supplies the request handler and header interceptor that NetServiceCreator installs.
 */
package com.lanrilia.lib_core.http

interface NetProvider {
    fun configHandler(): RequestHandler

    fun headerInterceptor(): HeaderInterceptor
}
