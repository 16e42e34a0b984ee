/*
 * Holds a Context as one value that can be passed along.
 */
package usecase.firebase

import android.content.Context

class ContextHolder(val context : Context)
