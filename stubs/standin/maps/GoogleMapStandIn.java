/*
 * Stand-in for Google Maps. Maps render in Google Play services, which do not run here (under Robolectric
 * SupportMapFragment.getMapAsync never calls back). install() gives the real play-services-maps 19.0.0 classes
 * the creator they would load from Play services, so SupportMapFragment, GoogleMap, Marker, Circle, Polyline,
 * CameraUpdateFactory and BitmapDescriptorFactory run unchanged over delegates that draw nothing but keep what
 * the code sets: the markers, circles and polylines with their properties, the camera and the listeners.
 * A moved camera calls the camera change and idle listeners, as a map does once it has moved.
 * A test calls install() before the map activity starts and reads the map back with of(googleMap):
 * markers(), circles(), polylines(), camera; clickMarker/clickInfoWindow play a user's tap.
 * The delegates are java.lang.reflect.Proxy objects of the library's delegate interfaces; the marker, circle
 * and polyline delegates have obfuscated method names, mapped below from javap of play-services-maps 19.0.0.
 */
package standin.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzap;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzl;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzad;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.internal.zzcc;
import com.google.android.gms.maps.internal.zzd;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.internal.zzp;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMapStandIn {
    /** Marker (zzah), circle (zzl) and polyline (zzap) delegate methods: "method operation property". */
    static final String[] MARKER = {"zzd get alpha", "zzp set alpha", "zze get rotation", "zzx set rotation",
            "zzf get zIndex", "zzC set zIndex", "zzi get tag", "zzz set tag", "zzj get position", "zzw set position",
            "zzk get id", "zzl get snippet", "zzy set snippet", "zzm get title", "zzA set title", "zzI get visible",
            "zzB set visible", "zzG get flat", "zzs set flat", "zzF get draggable", "zzr set draggable",
            "zzt set icon", "zzq set anchor", "zzv set infoWindowAnchor", "zzH get infoWindowShown",
            "zzD show infoWindowShown", "zzn hide infoWindowShown", "zzo remove -", "zzE equals -", "zzg hash -"};
    static final String[] CIRCLE = {"zzd get radius", "zzr set radius", "zze get strokeWidth", "zzu set strokeWidth",
            "zzf get zIndex", "zzx set zIndex", "zzg get fillColor", "zzq set fillColor", "zzh get strokeColor",
            "zzs set strokeColor", "zzj get tag", "zzv set tag", "zzk get center", "zzo set center", "zzl get id",
            "zzA get visible", "zzw set visible", "zzz get clickable", "zzp set clickable", "zzn remove -",
            "zzy equals -", "zzi hash -"};
    static final String[] POLYLINE = {"zzd get width", "zzB set width", "zze get zIndex", "zzC set zIndex",
            "zzf get color", "zzr set color", "zzi get tag", "zzz set tag", "zzl get id", "zzn get points",
            "zzw set points", "zzG get visible", "zzA set visible", "zzF get geodesic", "zzt set geodesic",
            "zzE get clickable", "zzq set clickable", "zzp remove -", "zzD equals -", "zzh hash -"};

    /** A marker, circle or polyline: its properties, first those of its options. */
    public static final class Shape {
        public final String kind;
        public final Map<String, Object> properties = new HashMap<>();
        public Object delegate;
        public boolean removed;

        Shape(String kind, Object options, int index) {
            this.kind = kind;
            for (Method getter : options.getClass().getMethods()) {
                String name = getter.getName();
                int start = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (start > 0 && getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class) {
                    try {
                        properties.put(Character.toLowerCase(name.charAt(start)) + name.substring(start + 1), getter.invoke(options));
                    } catch (Exception ignored) {
                        /*c_ a getter that needs more than the options set */
                    }
                }
            }
            properties.put("id", kind + index);
        }
    }

    static final ClassLoader LOADER = GoogleMapStandIn.class.getClassLoader();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final ICameraUpdateFactoryDelegate CAMERA_UPDATES = proxy(ICameraUpdateFactoryDelegate.class,
            (p, m, a) -> ObjectWrapper.wrap(new Object[]{m.getName(), a}));
    static final zzi BITMAPS = proxy(zzi.class, (p, m, a) -> ObjectWrapper.wrap(a != null && a.length > 0 ? a[0] : m.getName()));
    static final zzf CREATOR = proxy(zzf.class, (p, m, a) -> {
        switch (m.getName()) {
            case "zzd": return 1; /*c_ renderer: legacy */
            case "zze": return CAMERA_UPDATES;
            case "zzj": return BITMAPS;
            case "zzf": return new GoogleMapStandIn().fragment;
            default: return none(m);
        }
    });

    public final IGoogleMapDelegate delegate;
    public final IMapFragmentDelegate fragment;
    public CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2.0F, 0.0F, 0.0F);
    public final List<Shape> shapes = new ArrayList<>();
    /** listeners by the delegate method that set them, e.g. setOnCameraChangeListener */
    public final Map<String, Object> listeners = new HashMap<>();
    /** what the code set on the map (MapType, MyLocationEnabled ...) and on its UiSettings */
    public final Map<String, Object> properties = new HashMap<>();
    public View view;

    /** Lets the real Maps classes create maps of this stand-in. */
    public static synchronized void install() {
        try {
            for (Field field : zzcc.class.getDeclaredFields()) {
                if (field.getType() == zzf.class) {
                    field.setAccessible(true);
                    field.set(null, CREATOR);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        CameraUpdateFactory.zza(CAMERA_UPDATES);
        BitmapDescriptorFactory.zza(BITMAPS);
    }

    /** The stand-in behind a map the code got in onMapReady. */
    public static GoogleMapStandIn of(GoogleMap map) {
        try {
            for (Field field : GoogleMap.class.getDeclaredFields()) {
                if (field.getType() == IGoogleMapDelegate.class) {
                    field.setAccessible(true);
                    return ((MapHandler) Proxy.getInvocationHandler(field.get(map))).map;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("not a map of the stand-in");
    }

    GoogleMapStandIn() {
        delegate = (IGoogleMapDelegate) Proxy.newProxyInstance(LOADER, new Class<?>[]{IGoogleMapDelegate.class}, new MapHandler(this));
        fragment = proxy(IMapFragmentDelegate.class, (p, m, a) -> {
            switch (m.getName()) {
                case "onCreateView":
                    view = new FrameLayout(((LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) a[0])).getContext());
                    return ObjectWrapper.wrap(view);
                case "getMap": return delegate;
                case "getMapAsync": ((zzat) a[0]).zzb(delegate); return null;
                case "isReady": return true;
                default: return none(m);
            }
        });
    }

    public List<Marker> markers() {
        List<Marker> list = new ArrayList<>();
        for (Shape shape : shapes) if (!shape.removed && shape.kind.equals("m")) list.add(new Marker((zzah) shape.delegate));
        return list;
    }

    public List<Circle> circles() {
        List<Circle> list = new ArrayList<>();
        for (Shape shape : shapes) if (!shape.removed && shape.kind.equals("c")) list.add(new Circle((zzl) shape.delegate));
        return list;
    }

    public List<Polyline> polylines() {
        List<Polyline> list = new ArrayList<>();
        for (Shape shape : shapes) if (!shape.removed && shape.kind.equals("pl")) list.add(new Polyline((zzap) shape.delegate));
        return list;
    }

    /** A tap on a marker: the click listener, else its info window opens. */
    public boolean clickMarker(Marker marker) throws Exception {
        Shape shape = shapeOf(marker);
        zzav listener = (zzav) listeners.get("setOnMarkerClickListener");
        boolean consumed = listener != null && listener.zzb((zzah) shape.delegate);
        if (!consumed) shape.properties.put("infoWindowShown", true);
        return consumed;
    }

    /** A tap on a marker's info window. */
    public void clickInfoWindow(Marker marker) throws Exception {
        zzad listener = (zzad) listeners.get("setOnInfoWindowClickListener");
        if (listener != null) listener.zzb((zzah) shapeOf(marker).delegate);
    }

    Shape shapeOf(Marker marker) {
        for (Shape shape : shapes) if (shape.kind.equals("m") && marker.equals(new Marker((zzah) shape.delegate))) return shape;
        throw new IllegalArgumentException("not a marker of this map");
    }

    /** The map delegate: adds shapes, moves the camera, keeps listeners and settings. */
    static final class MapHandler implements InvocationHandler {
        final GoogleMapStandIn map;

        MapHandler(GoogleMapStandIn map) {
            this.map = map;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
            String name = m.getName();
            if (m.getDeclaringClass() == Object.class) return objectMethod(proxy, m, a);
            switch (name) {
                case "addMarker": return map.add("m", a[0], zzah.class, MARKER);
                case "addCircle": return map.add("c", a[0], zzl.class, CIRCLE);
                case "addPolyline": return map.add("pl", a[0], zzap.class, POLYLINE);
                case "clear":
                    for (Shape shape : map.shapes) shape.removed = true;
                    map.shapes.clear();
                    return null;
                case "getCameraPosition": return map.camera;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    map.move((IObjectWrapper) a[0]);
                    if (a[a.length - 1] instanceof zzd) ((zzd) a[a.length - 1]).zzb(); /*c_ onFinish */
                    return null;
                case "getProjection":
                    return proxy(IProjectionDelegate.class, (p, pm, pa) -> pm.getName().equals("getVisibleRegion") ? map.visibleRegion() : none(pm));
                case "getUiSettings":
                    return proxy(IUiSettingsDelegate.class, (p, um, ua) -> map.property("UiSettings.", um, ua));
                case "getMapAsync":
                    ((zzat) a[0]).zzb(map.delegate);
                    return null;
                default:
                    if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) {
                        map.listeners.put(name, a[0]);
                        return null;
                    }
                    return map.property("", m, a);
            }
        }
    }

    Object add(String kind, Object options, Class<?> type, String[] table) {
        Shape shape = new Shape(kind, options, shapes.size());
        Map<String, String[]> ops = new HashMap<>();
        for (String entry : table) ops.put(entry.split(" ")[0], entry.split(" "));
        shape.delegate = proxy(type, (p, m, a) -> {
            String[] op = ops.get(m.getName());
            if (op == null) return none(m);
            switch (op[1]) {
                case "get": return shape.properties.containsKey(op[2]) ? shape.properties.get(op[2]) : none(m);
                case "set": shape.properties.put(op[2], a.length == 1 ? a[0] : a.clone()); return null;
                case "show": shape.properties.put(op[2], true); return null;
                case "hide": shape.properties.put(op[2], false); return null;
                case "remove": shape.removed = true; return null;
                case "equals": return p == a[0];
                default: return System.identityHashCode(p);
            }
        });
        shapes.add(shape);
        return shape.delegate;
    }

    /** Applies a CameraUpdateFactory update, then tells the listeners, as a map does after moving. */
    void move(IObjectWrapper update) {
        Object[] u = (Object[]) ObjectWrapper.unwrap(update);
        Object[] a = (Object[]) u[1];
        if (u[0].equals("newCameraPosition")) {
            camera = (CameraPosition) a[0];
        } else if (u[0].equals("newLatLngZoom")) {
            camera = new CameraPosition((LatLng) a[0], (Float) a[1], camera.tilt, camera.bearing);
        } else {
            throw new UnsupportedOperationException("camera update " + u[0] + " is not in the stand-in");
        }
        camera = new CameraPosition(camera.target, Math.max(2.0F, Math.min(21.0F, camera.zoom)), camera.tilt, camera.bearing);
        CameraPosition moved = camera;
        MAIN.post(() -> {
            try {
                if (listeners.get("setOnCameraChangeListener") != null) ((zzn) listeners.get("setOnCameraChangeListener")).zzb(moved);
                if (listeners.get("setOnCameraIdleListener") != null) ((zzp) listeners.get("setOnCameraIdleListener")).zzb();
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The region the camera shows on the map's view (Web Mercator, 256 dp tiles, no tilt or bearing). */
    VisibleRegion visibleRegion() {
        DisplayMetrics metrics = view != null ? view.getResources().getDisplayMetrics() : null;
        float density = metrics != null ? metrics.density : 1.0F;
        double width = (view != null && view.getWidth() > 0 ? view.getWidth() : metrics != null ? metrics.widthPixels : 320) / density;
        double height = (view != null && view.getHeight() > 0 ? view.getHeight() : metrics != null ? metrics.heightPixels : 470) / density;
        double world = 256.0 * Math.pow(2.0, camera.zoom);
        double x = (camera.target.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * world;
        LatLng nearLeft = at(x - width / 2, y + height / 2, world);
        LatLng nearRight = at(x + width / 2, y + height / 2, world);
        LatLng farLeft = at(x - width / 2, y - height / 2, world);
        LatLng farRight = at(x + width / 2, y - height / 2, world);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    static LatLng at(double x, double y, double world) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / world)))), x / world * 360.0 - 180.0);
    }

    /** setX(value) keeps the value, getX()/isX() read it back. */
    Object property(String prefix, Method m, Object[] a) {
        String name = m.getName();
        if (name.startsWith("set") && a != null && a.length == 1) {
            properties.put(prefix + name.substring(3), a[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }
        String key = prefix + name.substring(name.startsWith("is") ? 2 : name.startsWith("get") ? 3 : 0);
        return properties.containsKey(key) ? properties.get(key) : none(m);
    }

    static Object objectMethod(Object self, Method m, Object[] a) {
        switch (m.getName()) {
            case "equals": return self == a[0];
            case "hashCode": return System.identityHashCode(self);
            case "toString": return "GoogleMapStandIn." + m.getDeclaringClass().getSimpleName();
            default: return none(m);
        }
    }

    /** The value of a method that has nothing to say: false, 0 or null. */
    static Object none(Method m) {
        Class<?> type = m.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0.0F;
        if (type == double.class) return 0.0;
        return null;
    }

    /** A delegate of the library's interface; Object's methods answer by identity. */
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(LOADER, new Class<?>[]{type},
                (p, m, a) -> m.getDeclaringClass() == Object.class ? objectMethod(p, m, a) : handler.invoke(p, m, a));
    }
}
