package material

import com.google.android.material.internal.ViewUtils

typealias PaddingValues = ViewUtils.RelativePadding
typealias RtlChecks = ViewUtils
