/*
 * Four place-name strings, from city down to community, held unchanged.
 */
package com.mellelor.bean.door

class Room(val city: String, val area: String, val town: String, val community: String)
