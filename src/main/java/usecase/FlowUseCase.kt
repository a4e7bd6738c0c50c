/*
 * A use case called like a function. It maps a non-null request to a Flow.
 */
package usecase

import kotlinx.coroutines.flow.Flow

interface FlowUseCase<in Request, out Result> {
    operator fun invoke(request: Request): Flow<Result>
}
