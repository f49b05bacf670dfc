package com.garnofen.drive.mpp.flow.main.csvimport.review

/** The file import review's map state as the map's lasso selection reads it. */
typealias ReviewMapState = FileReviewMapState
