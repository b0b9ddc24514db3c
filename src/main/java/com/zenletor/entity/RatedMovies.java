/*
 * Maps string keys to integer values in a field named rated_movies.
 */
package com.zenletor.entity;

import java.util.HashMap;

public class RatedMovies {
    public HashMap<String,Integer> rated_movies;
}
