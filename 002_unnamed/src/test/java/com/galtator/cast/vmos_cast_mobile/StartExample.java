package com.galtator.cast.vmos_cast_mobile;

