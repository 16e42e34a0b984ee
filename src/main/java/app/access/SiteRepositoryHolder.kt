/*
 * Wraps a single TextStorage in its own type, exposed through the public repository property.
 */
package app.access

import app.common.TextStorage

class SiteRepositoryHolder(
    val repository: TextStorage
)
