/*
 * Inflates create_account and finds the toolbar inside its included layout. This gives typed
 * access to the root view and the toolbar.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.weldaza.aboutfaceantiaginginstitut.R

/** View binding for layout create_account, written by hand. */
class CreateAccountBinding private constructor(val root: View, val toolbarInclude: ToolbarBinding) {

    /** The included toolbar layout. */
    class ToolbarBinding(val toolbar: Toolbar)

    companion object {
        fun inflate(inflater: LayoutInflater): CreateAccountBinding {
            // No parent is given, so the caller must attach root itself.
            val root = inflater.inflate(R.layout.create_account, null, false)
            // Either !! makes inflation fail at once if the layout lacks that id.
            val include = root.findViewById<View>(R.id.toolbar_include)!!
            return CreateAccountBinding(root, ToolbarBinding(include.findViewById(R.id.toolbar)!!))
        }
    }
}
