/*
 * The kinds of schedule document: a PDF, an image or a web page.
 */
package com.rensatix.android.global;

enum ScheduleFormat {
	PDF,
	IMAGE,
	WEB_PAGE
}
