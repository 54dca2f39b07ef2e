package de.belrivex.bubbleguide.entities;

/** Markierklasse, zeigt an, dass diese Klasse an gamemechanismen teilnimmt.
 *
 */
public interface ActingObject {

}
