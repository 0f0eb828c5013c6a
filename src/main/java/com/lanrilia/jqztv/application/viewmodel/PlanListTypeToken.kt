/*
 * Gson type token that keeps the generic type for parsing a List of ShowplanScreenDetailRspVo.
 */
package com.lanrilia.jqztv.application.viewmodel

import com.google.gson.reflect.TypeToken
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

class PlanListTypeToken : TypeToken<List<ShowplanScreenDetailRspVo>>()
