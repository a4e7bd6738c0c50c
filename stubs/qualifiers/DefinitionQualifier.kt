// Stand-in: Koin's Qualifier under the name the app's files use.
package qualifiers

typealias DefinitionQualifier = org.koin.core.qualifier.Qualifier
