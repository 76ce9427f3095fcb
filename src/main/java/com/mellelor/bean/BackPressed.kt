package com.mellelor.bean

/**
 * EventBus event: posted (sticky) to close the login screen.
 */
class BackPressed
