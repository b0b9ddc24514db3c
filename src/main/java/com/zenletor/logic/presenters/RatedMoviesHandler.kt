/*
 * An Rx success consumer for the ratings request; it unwraps the data field of each response and
 * passes it to RatingsRepository.saveRatedMovies, doing nothing else.
 */
package com.zenletor.logic.presenters

import com.zenletor.entity.Data
import com.zenletor.entity.RatedMovies
import com.zenletor.logic.ratings.RatingsRepository
import io.reactivex.functions.Consumer

internal class RatedMoviesHandler : Consumer<Data<RatedMovies>>{

    @Throws(Exception::class)
    override fun accept(ratedMoviesData: Data<RatedMovies>) {
        handleRatedMovies(ratedMoviesData)
    }

    fun handleRatedMovies(ratedMoviesData: Data<RatedMovies>) {
        RatingsRepository.saveRatedMovies(ratedMoviesData.data)
    }
}
