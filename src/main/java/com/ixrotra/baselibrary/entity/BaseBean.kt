/*
 * An empty class with no fields, constructor parameters or members of its own.
 */
package com.ixrotra.baselibrary.entity

class BaseBean {
    
}
