/* Preferences of the smartweb2 skin "default". */
var __SKIN_NAME = "default";
