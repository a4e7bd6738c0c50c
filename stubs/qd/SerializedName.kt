// Stand-in: Gson's SerializedName under the name the app's files use.
package qd

typealias SerializedName = com.google.gson.annotations.SerializedName
