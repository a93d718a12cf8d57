/*
 * Declares an empty class with no fields or methods.
 */
package com.evroro.pgapp.entities;

public class QuestionList {

}
