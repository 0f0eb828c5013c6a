/*
 * Holds the settings of one displayed component: state flags, size and position, text styling,
 * border, content as a table, image/video list or text, and table header styling.
 */
package com.lanrilia.lib_common.entity

/**
 * Every property except letterSpacing and borderWidth may be null. letterSpacing must always be
 * passed in. borderWidth defaults to 0 and is the only var, so it can change after construction.
 */
data class ComponentDatas(
    val id: String?,
    val show: Boolean?,
    val lock: Boolean?,
    val isChoose: Boolean?,
    val isActive: Boolean?,
    val isResizable: Boolean?,
    val isDraggable: Boolean?,
    val preventActiveBehavior: Boolean?,
    val sticks: List<String>?,
    val width: Int?,
    val height: Int?,
    val x: Int?,
    val y: Int?,
    val z: Int?,
    val fontFamily: String?,
    val fontSize: Int?,
    val color: String?,
    val backgroundColor: String?,
    val fontWeight: String?,
    val letterSpacing: Int,
    val textDecoration: String?,
    var borderWidth: Int = 0,
    val borderColor: String?,
    val type: String?,
    val interval: Int?,
    val icon: String?,
    val activeIcon: String?,
    val contentTable: ContentTable?,
    val contentImageVideo: List<ContentImageVideo>?,
    val contentText: String?,
    val name: String?,
    val aliasName: String?,
    val tableTitleRowBg: String?,
    val tableTitleLineHeight: Int?,
    val tableThRowBg: String?,
    val tableThLineHeight: Int?,
)
