package com.rensatix.android.global;

/**
 * Ordinals follow the declared order, so reordering changes ordinal() values.
 */
enum ExportFormat {
	PDF,
	IMAGE,
	WEB_PAGE
}
