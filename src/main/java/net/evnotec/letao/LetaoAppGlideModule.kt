package net.evnotec.letao

import c.c.a.q.a_2

/**
 * No members of its own; all behaviour comes from the base class.
 */
class LetaoAppGlideModule : a_2() {}
