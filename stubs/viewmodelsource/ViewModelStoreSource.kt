// Stand-in: Koin's ViewModelOwner under the name the app's files use; of() hands on to its from().
package viewmodelsource

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelStoreSource(val owner: ViewModelOwner) {
    companion object {
        fun of(storeOwner: ViewModelStoreOwner, stateRegistry: SavedStateRegistryOwner?) =
            ViewModelStoreSource(ViewModelOwner.from(storeOwner, stateRegistry))
    }
}
