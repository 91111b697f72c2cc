/*
 * One-method callback asking its implementer to select the home tab.
 */
package base.app.page

interface PageCallback {
    fun selectHomeTab()
}
