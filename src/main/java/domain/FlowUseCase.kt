/*
 * A use case called like a function. It takes a nullable param and answers with a Flow.
 */
package domain

import kotlinx.coroutines.flow.Flow

interface FlowUseCase<in Param, out Result> {
    operator fun invoke(param: Param?): Flow<Result>
}
