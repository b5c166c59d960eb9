package com.melvario.earthdefense.baseobjects;

/*
 * Marker interface for power-up objects.
 */
interface IPowerUp
{
}
